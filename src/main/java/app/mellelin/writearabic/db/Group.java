package app.mellelin.writearabic.db;

import java.util.List;

// Represent one to many relationships
public class Group
{
	/**
	 * Null when the groups row had id, numStrokes and name all null.
	 */
	public GroupInfo group;

	public List<Letter> letters;
}
