/*
 * Pairs a letter with its path rows from getLetterWithPaths.
 */
package app.mellelin.writearabic.db;

import java.util.List;

public class LetterWithDetail
{
	public Letter letter;

	public List<WordItem> paths;
}
