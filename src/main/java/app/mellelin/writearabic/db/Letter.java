/*
 * One letters row as filled by the DAO queries.
 */
package app.mellelin.writearabic.db;

public class Letter
{
	public int id;
	public int groupId;
	public String letter;
	public String pronounce;
}
