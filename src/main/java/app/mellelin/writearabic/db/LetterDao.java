/*
 * Empty interface with no methods; LetterQueryDao implements it.
 */
package app.mellelin.writearabic.db;

public interface LetterDao
{
}
