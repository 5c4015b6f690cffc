/* Stand-in for an ad service's listener: the ad service is not rebuilt here. */
package com.admob.android.ads;

public interface AdListener {
	void onReceiveAd(AdView ad);

	void onFailedToReceiveAd(AdView ad);

	void onReceiveRefreshedAd(AdView ad);

	void onFailedToReceiveRefreshedAd(AdView ad);
}
