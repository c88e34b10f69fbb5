package com.ai.appframe2.util.locale;

import com.ai.appframe2.common.AIException;

/**
 * When want to throw a internationality exception, please use this exception
 *
 */
public class AII18NException extends AIException {
	/**
	 * constructor
	 *
	 * @param pKey
	 *            the key in the resources
	 */
	public AII18NException(String pKey) {
		// The message is resolved once, at construction, through AppframeLocaleFactory, so it uses
		// whatever locale that factory applies at throw time.
		super(AppframeLocaleFactory.getResource(pKey));
	}

	/**
	 * constructor
	 *
	 * @param pKey
	 *            the key in the resources
	 * @param pMsg
	 *            a string appended to the previous message
	 */
	public AII18NException(String pKey, String pMsg) {
		// pMsg is appended with no separator. A null pMsg adds the text "null".
		super(AppframeLocaleFactory.getResource(pKey) + pMsg);
	}

	/**
	 * constructor
	 *
	 * @param pKey
	 *            the key in the resources
	 * @param pParams
	 *            the params when getting the resource
	 */
	public AII18NException(String pKey, Object[] pParams) {
		// pParams are passed to the resource lookup to fill the message, not appended.
		super(AppframeLocaleFactory.getResource(pKey, pParams));
	}

	/**
	 * constructor
	 *
	 * @param pKey
	 *            the key in the resources
	 * @param e
	 *            the excption
	 */
	public AII18NException(String pKey, Throwable e) {
		super(AppframeLocaleFactory.getResource(pKey), e);
	}

	/**
	 * constructor
	 *
	 * @param pKey
	 *            the key in the resources
	 * @param pMsg
	 *            a string appended to the previous message
	 * @param e
	 *            the excption
	 */
	public AII18NException(String pKey, String pMsg, Throwable e) {
		super(AppframeLocaleFactory.getResource(pKey) + pMsg, e);
	}

	/**
	 * constructor
	 *
	 * @param pKey
	 *            the key in the resources
	 * @param pParams
	 *            the params when getting the resource
	 * @param e
	 *            the excption
	 */
	public AII18NException(String pKey, Object[] pParams, Throwable e) {
		super(AppframeLocaleFactory.getResource(pKey, pParams), e);
	}
}
