package com.meltavex.concept.android.exception;

import com.meltavex.concept.utils.CLog;

/**
 * Checked exception for a domain that has no entry in DAOFactory; constructing it sets its
 * message and logs through CLog.
 */
public class NotFoundDAOException extends Exception {
  public NotFoundDAOException(Object domain) {
    super(domain + "not found in DAOFactory");
    CLog.log();
  }
}
