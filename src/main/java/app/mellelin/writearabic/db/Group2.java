package app.mellelin.writearabic.db;

/**
 * Holds only the id of a groups row.
 */
public class Group2
{
	public int id;
}
