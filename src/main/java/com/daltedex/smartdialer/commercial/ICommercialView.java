/*
 * Contract for a view that holds CommercialData, shows ad HTML from a string or by tu, and follows
 * pause, resume and destroy.
 */
package com.daltedex.smartdialer.commercial;

import com.daltedex.dialer.commercial.adbase.bean.CommercialData;

public interface ICommercialView {

	void setCommercialData(CommercialData commercialData);
	
	CommercialData getCommercialData();
	
	void show(String data, String baseUrl);
	
	void show(int tu, String html);
	
	void hide();
	
	void onPause();
	
	void onResume();
	
	void onDestroy();
}
