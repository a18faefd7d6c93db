/*
 * Empty interface with no methods; AppDao implements it.
 */
package app.mellelin.writearabic.db;

public interface DatabaseAccess
{
}
