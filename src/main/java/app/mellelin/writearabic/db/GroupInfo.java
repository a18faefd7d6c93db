/*
 * Group row holder; the queries shown fill only its id.
 */
package app.mellelin.writearabic.db;

public class GroupInfo
{
	public int id;
}
