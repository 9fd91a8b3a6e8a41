package com.meltavex.concept.android.dao;

/**
 * Marker of the data access objects handed out by DAOFactory.
 */
public interface DAO {
}
