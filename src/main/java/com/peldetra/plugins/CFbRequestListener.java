/*
 * Declares the one callback a Facebook request's caller implements, which receives the response
 * text and an accompanying state object.
 */
package com.peldetra.plugins;

/**
 * Base of the listeners of Facebook requests: onComplete gets the response and the request's
 * state.
 */
public abstract class CFbRequestListener {
	
	public abstract void onComplete(String response, Object state);
}
