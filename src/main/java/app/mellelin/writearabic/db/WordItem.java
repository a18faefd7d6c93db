/*
 * One letter_paths row; fetchPaths stores only its dataString.
 */
package app.mellelin.writearabic.db;

public class WordItem
{
	public String dataString;
}
