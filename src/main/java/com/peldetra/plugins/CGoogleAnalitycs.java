/*
 * Wraps a Google Analytics Tracker for the tracking id passed to the constructor. The constructor
 * fetches the tracker, sets the dispatch period and attributes the launch to a campaign or
 * referrer found in the launching intent's URI. trackEvent and setCustomDimension then send
 * through that same tracker and log a debug line each.
 */
package com.peldetra.plugins;

import android.content.Intent;
import android.net.Uri;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class CGoogleAnalitycs 
{
	// field
	private Tracker tracker = null;
	
	// const
	public CGoogleAnalitycs(String trackingId)
	{
		tracker = GoogleAnalytics.getInstance(Plugins.getActivity()).getTracker(trackingId);	
		// The dispatch period is given in seconds, so queued hits are sent in batches rather than
		// one by one.
		GAServiceManager.getInstance().setDispatchPeriod(30);
		Plugins.addDebug("GAN inited with '" + trackingId + "'");
		
		Intent intent = Plugins.getActivity().getIntent(); 
		Uri theLaunchUri = intent.getData();
		
		if (null != theLaunchUri) 
		{
		  String campaign = theLaunchUri.getQueryParameter("utm_source");
		  
		  // A launch URI with a utm_source parameter is passed whole as the campaign; otherwise a
		  // URI with ?referrer=abc sets the referrer to abc.
		  if (null != campaign) 
		  {
		    tracker.setCampaign(theLaunchUri.toString());
		  } 
		  else 
		  {
		    String referrer = theLaunchUri.getQueryParameter("referrer");
		    
		    if (null != referrer) 
		    {
		      tracker.setReferrer(referrer);
		    }
		  }
		}
	}
	
	// public
	public void trackEvent(String category, String action, String label, int value)
	{
		// The int value is widened to the long that sendEvent takes.
		tracker.sendEvent(category, action, label, (long) value);	
		Plugins.addDebug("GAN track event: " + category + " " + action + " " + label + " " + String.valueOf(value));
	}
	
	public void setCustomDimension(int num, String value)
	{
		// The tracker is told to start a new session with its next hit, so each call here also
		// begins a session.
		tracker.setStartSession(true);
		tracker.setCustomDimension(num, value);
		Plugins.addDebug("GAN set custom dimension: " + String.valueOf(num) + " " + value);
	}
}
