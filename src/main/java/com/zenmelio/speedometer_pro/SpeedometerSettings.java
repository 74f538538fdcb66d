/*
 * Keeps the speedometer's options, records and counters in one private SharedPreferences file,
 * behind typed getters and setters on a process-wide singleton. Each writing method puts its
 * values through the one shared editor and commits before returning, so changes reach storage
 * right away. Coordinates are stored as decimal strings and parsed back with Double.parseDouble.
 * The three best accelerations work differently: they live in a four-entry list that is loaded
 * lazily, sorted largest first, and written back as a whole. getInstance returns null until
 * createInstance has been called with a Context.
 */
package com.zenmelio.speedometer_pro;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpeedometerSettings extends ContextWrapper {

	/**
	 * Set once by createInstance and never replaced afterwards.
	 */
	private static SpeedometerSettings mSpeedometerSettings = null; // Singleton

	public SharedPreferences preferences = null;
	/**
	 * Created once in the constructor and reused by every writer in the class.
	 */
	public SharedPreferences.Editor editor = null;
	
	/**
	 * Empty until the first load, then holds exactly four entries. Indices 0 to 2 are the
	 * persisted ranking; index 3 is a scratch slot for a new candidate. The accessors check for
	 * size 0 to trigger loadTopAccelerations.
	 */
	List<TopAcceleration> topAccelerations = new ArrayList<>();
	
	private SpeedometerSettings(Context context) {

		super(context);

		this.preferences = this.getSharedPreferences(
				"SpeedometerProperties", MODE_PRIVATE);

		this.editor = this.preferences.edit();

	}

	
	public static SpeedometerSettings getInstance() {
		return mSpeedometerSettings;
	}

	/**
	 * Only the first call builds the instance. Later calls ignore their Context and return that
	 * same instance.
	 */
	public static SpeedometerSettings createInstance(Context context) {
		if (mSpeedometerSettings == null) {
			mSpeedometerSettings = new SpeedometerSettings(context);
		}
		return mSpeedometerSettings;

	}

	public long getTimeS() {
		return preferences.getLong("Time_S", 0);
	}	
	
	public long getTimeOnStopPause() {
		return preferences.getLong("Time_on_stop_pause", 0);
	}
	

	
	public boolean isSpeedAlertOn() {
		// The non-short-circuit | reads both flags. The result is true if either alert kind is on,
		// and both default to true.
		return isSpeedAlertAudibleOn() | isSpeedAlertFlashOn();
	}

	public boolean isSpeedAlertAudibleOn() {
		return preferences.getBoolean("SpeedAlertAudibleON", true);
	}

	public boolean isSpeedAlertFlashOn() {
		return preferences.getBoolean("SpeedAlertFlashON", true);
	}
	
	public float getMaxMpS() {
		return preferences.getFloat("Max_MpS", 0.0f);
	}
	
	public double getMaxMpSLatitude(){
		// A missing key parses "0" as 0.0, and the altitude coordinate getters do the same.
		return Double.parseDouble(preferences.getString("Max_MpS_latitude", "0"));
	}
	
	public double getMaxMpSLongitude(){
		return Double.parseDouble(preferences.getString("Max_MpS_longitude", "0"));
	}
	
	public boolean isFingerPrintAdjustDigit() {
		return preferences.getBoolean("FingerPrintAdjust_Digit", false);

	}

	public boolean isFingerPrintAdjustHand() {
		return preferences.getBoolean("FingerPrintAdjust_Zeiger", false);

	}

	public boolean isHud() {
		return preferences.getBoolean("HUD", false);
	}

	public boolean isGpsBackground() {
		return preferences.getBoolean("GPSBackground", false);
	}

	public boolean isMagneticCompass() {
		return preferences.getBoolean("MagneticCompass", false);
	}
	
	public boolean isFirstInit() {
		// Stays true until markFirstInitDone stores false.
		return preferences.getBoolean("firstInit", true);
	}
	
	public int getColorLed() {
		return preferences.getInt("Color_LED", 0xFFC4A169);
	}

	public int getSkinNr() {
		return preferences.getInt("skin_nr", 0);
	}
	
	public int getSkinBigDigitalScreenDirection(){
		return preferences.getInt("SkinBigDigital_ScreenDirection", 0);
	}
	
	public boolean isSkinZero(){
		return getSkinNr() == 0;
	}
	
	public boolean isSkinOne(){
		return getSkinNr() == 1;
	}	
	
	public int getAppOpenCount(){
		return preferences.getInt("AppOpenCounter", 0);
	}
	
	public int getSpeedOver10MsCount(){
		return preferences.getInt("SpeedOver_10_ms_Counter", 0);
	}
	
	public boolean isShareButtonsOn() {
		return preferences.getBoolean("shareButtonsOn", false);
	}

	public boolean hasUserShared(){
		return preferences.getBoolean("userHasShareUsed", false);
	}
	
	public boolean isAccelerationClock() {
		return preferences.getBoolean("Acceleration_0_or_clock_1", false);
	}

	public boolean isMaxAvgAltitude() {
		return preferences.getBoolean("MaxAvg_0_or_Altitude_1", false);
	}
	
	public boolean isNwCompass() {
		return preferences.getBoolean("NW_N_NW__0__215_0_45__1", false);
	}

	public boolean isGpsFilter() {
		return preferences.getBoolean("GPS_Filter", true);
	}

	public float getAltitudeMax(){
		return preferences.getFloat("AltitudeMax_m", 0.0f);
	}
	
	public double getAltitudeMaxLongitude(){
		return Double.parseDouble(preferences.getString("AltitudeMax_longitude", "0"));
	}
	
	public double getAltitudeMaxLatitude(){
		return Double.parseDouble(preferences.getString("AltitudeMax_latitude", "0"));
	}
	
	public void resetMaxAltitude() {
		// Writing zeros marks the maximum as unset, because updateAltitudeExtremes replaces a
		// stored 0 with the next reading.
		editor.putFloat("AltitudeMax_m", 0.0f);
		editor.putString("AltitudeMax_latitude", Double.valueOf(0).toString());
		editor.putString("AltitudeMax_longitude", Double.valueOf(0).toString());
		editor.commit();
	}
	
	public void resetMinAltitude() {
		// A zero minimum counts as unset in the same way, so the next reading becomes the new
		// minimum.
		editor.putFloat("AltitudeMin_m", 0.0f);
		editor.putString("AltitudeMin_latitude", Double.valueOf(0).toString());
		editor.putString("AltitudeMin_longitude", Double.valueOf(0).toString());
		editor.commit();
	}
	
	public float getAltitudeMin(){
		return preferences.getFloat("AltitudeMin_m", 0.0f);
	}
	
	public double getAltitudeMinLongitude(){
		return Double.parseDouble(preferences.getString("AltitudeMin_longitude", "0"));
	}
	
	public double getAltitudeMinLatitude(){
		return Double.parseDouble(preferences.getString("AltitudeMin_latitude", "0"));
	}

	public boolean hasCompass() {
		return preferences.getBoolean("HasCompass", true);
	}
	
	public void enableFingerPrintAdjustDigit() {

		editor.putBoolean("FingerPrintAdjust_Digit", true);
		editor.commit();
	}

	public void enableFingerPrintAdjustHand() {

		editor.putBoolean("FingerPrintAdjust_Zeiger", true);
		editor.commit();
	}

	public void markFirstInitDone() {

		editor.putBoolean("firstInit", false);
		editor.commit();
	}

	public int getSpeedUnit() {
		return preferences.getInt("SpeedUnit", 0);
	}

	
	/**
	 * Needs the cache loaded with at least three entries; otherwise get throws
	 * IndexOutOfBoundsException. Only indices 0 to 2 are written, so the scratch slot is never
	 * persisted.
	 */
	public void saveTopAccelerations(){
		
		editor.putFloat("TopAcceleration_ms2_1", topAccelerations.get(0).acceleration);
		editor.putFloat("TopAcceleration_ms2_2", topAccelerations.get(1).acceleration);
		editor.putFloat("TopAcceleration_ms2_3", topAccelerations.get(2).acceleration);
		
		editor.putBoolean("TopAcceleration_isExact_1", topAccelerations.get(0).exact);
		editor.putBoolean("TopAcceleration_isExact_2", topAccelerations.get(1).exact);
		editor.putBoolean("TopAcceleration_isExact_3", topAccelerations.get(2).exact);
		
		editor.putString("TopAcceleration_latitude_1", Double.valueOf(topAccelerations.get(0).latitude).toString());
		editor.putString("TopAcceleration_latitude_2", Double.valueOf(topAccelerations.get(1).latitude).toString());
		editor.putString("TopAcceleration_latitude_3", Double.valueOf(topAccelerations.get(2).latitude).toString());
		
		editor.putString("TopAcceleration_longitude_1", Double.valueOf(topAccelerations.get(0).longitude).toString());
		editor.putString("TopAcceleration_longitude_2", Double.valueOf(topAccelerations.get(1).longitude).toString());
		editor.putString("TopAcceleration_longitude_3", Double.valueOf(topAccelerations.get(2).longitude).toString());
		
		editor.commit();
	}
	
	public void loadTopAccelerations(){
		// Clearing first means a reload always ends with exactly four entries instead of adding to
		// old ones.
		if (topAccelerations.size() > 0) topAccelerations.clear();
		
		// an old single-value entry is taken over as the first one and then cleared
		if (preferences.getFloat("TopAcceleration_ms2", 0.0f) > 0.0f){
			// The legacy value takes slot 1's exact flag and position, and is written to
			// TopAcceleration_ms2_1 in the same commit that zeroes the legacy key.
			topAccelerations.add(new TopAcceleration(preferences.getFloat("TopAcceleration_ms2", 0.0f), preferences.getBoolean("TopAcceleration_isExact_1", false), Double.parseDouble(preferences.getString("TopAcceleration_longitude_1", "0")), Double.parseDouble(preferences.getString("TopAcceleration_latitude_1", "0"))));
			editor.putFloat("TopAcceleration_ms2_1", preferences.getFloat("TopAcceleration_ms2", 0.0f));
			editor.putFloat("TopAcceleration_ms2", 0.0f);
			editor.commit();
		}else{
			topAccelerations.add(new TopAcceleration(preferences.getFloat("TopAcceleration_ms2_1", 0.0f), preferences.getBoolean("TopAcceleration_isExact_1", false), Double.parseDouble(preferences.getString("TopAcceleration_longitude_1", "0")), Double.parseDouble(preferences.getString("TopAcceleration_latitude_1", "0"))));
		}
		
		topAccelerations.add(new TopAcceleration(preferences.getFloat("TopAcceleration_ms2_2", 0.0f), preferences.getBoolean("TopAcceleration_isExact_2", false), Double.parseDouble(preferences.getString("TopAcceleration_longitude_2", "0")), Double.parseDouble(preferences.getString("TopAcceleration_latitude_2", "0"))));
		topAccelerations.add(new TopAcceleration(preferences.getFloat("TopAcceleration_ms2_3", 0.0f), preferences.getBoolean("TopAcceleration_isExact_3", false), Double.parseDouble(preferences.getString("TopAcceleration_longitude_3", "0")), Double.parseDouble(preferences.getString("TopAcceleration_latitude_3", "0"))));
		topAccelerations.add(new TopAcceleration(0.0f, false, 0.0, 0.0)); //4th fuer neue werte
	}
	
	public void incrementAppOpenCount(){
		// A read-modify-write of the stored count, e.g. 4 becomes 5.
		editor.putInt("AppOpenCounter", getAppOpenCount() + 1);
		editor.commit();
	}
	
	public void resetAppOpenCount(){
		editor.putInt("AppOpenCounter", 0);
		editor.commit();
	}
	
	public void incrementSpeedOver10Count(){
		editor.putInt("SpeedOver_10_ms_Counter", getSpeedOver10MsCount() + 1);
		editor.commit();
	}
	
	public void markUserShared(){
		editor.putBoolean("userHasShareUsed", true);
		editor.commit();
	}
	
	public float getTopAccelerationValue(int n){
		// n may be 0 to 3. Index 3 holds the scratch slot: the last candidate or a zeroed entry,
		// not a persisted value.
		if (topAccelerations.size() == 0) loadTopAccelerations();
		return topAccelerations.get(n).acceleration;
	}
	
	public boolean isTopAccelerationExact(int n){
		if (topAccelerations.size() == 0) loadTopAccelerations();
		return topAccelerations.get(n).exact;
	}
	
	public double getTopAccelerationLatitude(int n){
		if (topAccelerations.size() == 0) loadTopAccelerations();
		return topAccelerations.get(n).latitude;
	}
	
	public double getTopAccelerationLongitude(int n){
		if (topAccelerations.size() == 0) loadTopAccelerations();
		return topAccelerations.get(n).longitude;
	}
	
	
	
	public float getSpeedAlertMs() {
		return preferences.getFloat("SpeedeAlertMS", 90);
	}
	
	public void setSkinNr(int skinNr) {

		editor.putInt("skin_nr", skinNr);
		editor.commit();
	}

	public void setSkinBigDigitalScreenDirection(int screenDirection) {

		editor.putInt("SkinBigDigital_ScreenDirection", screenDirection);
		editor.commit();
	}
	
	public void setShareButtonsOn(boolean enabled){
		editor.putBoolean("shareButtonsOn", enabled);
		editor.commit();
	}
	
	/**
	 * Skins 1 and 2 always get 11. Any other skin gets the stored value, and an absent key or a
	 * stored 0 becomes 1.
	 */
	public int getSpeedRange() {
		if (getSkinNr() == 1 || getSkinNr() == 2)
			return 11;
		else {
			int range = preferences.getInt("SpeedRange", 1);
			return (range == 0 ? 1 : range);
		}
	}

	public void setColorLed(int colorLED) {

		editor.putInt("Color_LED", colorLED);
		editor.commit();
	}
	
	public void setTimeS(long timeS) {
		editor.putLong("Time_S", timeS);
		editor.commit();
	}
	
	public void setTimeOnStopPause(long time) {
		editor.putLong("Time_on_stop_pause", time);
		editor.commit();
	}

	
	/**
	 * The argument order is longitude then latitude. ResetMaxSpeedListener passes 0 for all three
	 * values.
	 */
	public void setMaxMpS(float max, double longitude, double latitude) {
		editor.putFloat("Max_MpS", max);
		editor.putString("Max_MpS_latitude", Double.valueOf(latitude).toString());
		editor.putString("Max_MpS_longitude", Double.valueOf(longitude).toString());
		editor.commit();
	}
	
	
	public void updateAltitudeExtremes(float altitude, double longitude, double latitude){
		
		// A stored 0 counts as unset, so any reading replaces it. Example: with max and min both
		// 0, a reading of 120 sets both to 120; a later 80 leaves max at 120 and sets min to 80.
		// Both checks share a single commit.
		if (getAltitudeMax() < altitude || getAltitudeMax() == 0.0f){
			editor.putFloat("AltitudeMax_m", altitude);
			editor.putString("AltitudeMax_latitude", Double.valueOf(latitude).toString());
			editor.putString("AltitudeMax_longitude", Double.valueOf(longitude).toString());
		}
		
		if (getAltitudeMin() > altitude || getAltitudeMin() == 0.0f){
			editor.putFloat("AltitudeMin_m", altitude);
			editor.putString("AltitudeMin_latitude", Double.valueOf(latitude).toString());
			editor.putString("AltitudeMin_longitude", Double.valueOf(longitude).toString());
		}
		editor.commit();
	}

	
	/**
	 * The candidate goes into scratch slot 3, and then the four entries are sorted largest first.
	 * A larger candidate rises into the top three, and the smallest of the four lands in slot 3.
	 * Example: 5, 4, 3 with candidate 3.5 become 5, 4, 3.5, 3.
	 */
	public void insertTopAcceleration(float acceleration, boolean isTopExact, double longitude, double latitude){
		if (topAccelerations.size() == 0) loadTopAccelerations();
		
		topAccelerations.get(3).acceleration = acceleration;
		topAccelerations.get(3).exact = isTopExact;
		topAccelerations.get(3).latitude = latitude;
		topAccelerations.get(3).longitude = longitude;
		
		Collections.sort(topAccelerations, new TopAccelerationOrder());
		
		boolean foundExact = false;
		// Scans only the top three and stops at the first exact entry.
		for (int i = 0; i < 3; i++){
			if (!foundExact){
				if (topAccelerations.get(i).exact) foundExact = true;
			}else break;
		}
		
		// keep at least one exact value among the top three
		if (!foundExact){
			// If none of the top three is exact but slot 3 is, slot 3's fields overwrite third
			// place, and order stays descending. Example: inexact 5, 4, 3 with an exact candidate
			// 2 become 5, 4, 2, 2.
			if (topAccelerations.get(3).exact){
				topAccelerations.get(2).acceleration = topAccelerations.get(3).acceleration;
				topAccelerations.get(2).exact =topAccelerations.get(3).exact;
				topAccelerations.get(2).latitude = topAccelerations.get(3).latitude;
				topAccelerations.get(2).longitude = topAccelerations.get(3).longitude;
			}
		}
		
		saveTopAccelerations();
	}
	
	public void resetTopAcceleration(int n){
		// Zeroes the scratch slot and slot n, then sorts so the zeroed entry sinks below the
		// positive ones. Example: 5, 4, 3 with n 0 become 4, 3, 0, 0.
		if (topAccelerations.size() == 0) loadTopAccelerations();
		topAccelerations.get(3).acceleration = 0.0f;
		topAccelerations.get(3).exact = false;
		topAccelerations.get(3).latitude = 0;
		topAccelerations.get(3).longitude = 0;
		
		topAccelerations.get(n).acceleration = 0.0f;
		topAccelerations.get(n).exact = false;
		topAccelerations.get(n).latitude = 0;
		topAccelerations.get(n).longitude = 0;
		
		Collections.sort(topAccelerations, new TopAccelerationOrder());
		
		saveTopAccelerations();
	}
	

	public void saveDistance(long distanceM){
		editor.putLong("Distance_M_long", distanceM);
		editor.commit();
	}
	
	public long takeDistance(){
		// an old float distance entry is moved to the long entry
		if (preferences.getFloat("Distance_M", 0.0f) > 0.0f){
			saveDistance((long)preferences.getFloat("Distance_M", 0.0f));
			editor.putFloat("Distance_M", 0.0f);
			editor.commit();
		}
		return preferences.getLong("Distance_M_long", 0);
	}
	
	public void setSpeedUnit(int speedUnit) {

		editor.putInt("SpeedUnit", speedUnit);
		editor.commit();
	}

	public void setSpeedAlertMs(float speedAlertMS) {

		editor.putFloat("SpeedeAlertMS", speedAlertMS);
		editor.commit();
	}
	
	

	public void setHasCompass(boolean hasCompass) {
		editor.putBoolean("HasCompass", hasCompass);
		editor.commit();
	}

	public void setSpeedRange(int speedRange) {
		editor.putInt("SpeedRange", speedRange);
		editor.commit();
	}

	public void setSpeedAlertAudibleOn(Boolean speedAlertON) {

		editor.putBoolean("SpeedAlertAudibleON", speedAlertON);
		editor.commit();
	}

	public void setSpeedAlertFlashOn(Boolean speedAlertON) {

		editor.putBoolean("SpeedAlertFlashON", speedAlertON);
		editor.commit();
	}
	
	public void setHud(Boolean hud) {

		editor.putBoolean("HUD", hud);
		editor.commit();
	}

	public void setGpsBackground(Boolean gpsBackground) {

		editor.putBoolean("GPSBackground", gpsBackground);
		editor.commit();
	}

	public void setMagneticCompass(Boolean magneticCompass) {

		editor.putBoolean("MagneticCompass", magneticCompass);
		editor.commit();
	}

	public void setAccelerationClock(Boolean accelerationOrClock) {

		editor.putBoolean("Acceleration_0_or_clock_1", accelerationOrClock);
		editor.commit();
	}
	
	public void setMaxAvgAltitude(Boolean maxAvgOrAltitude) {

		editor.putBoolean("MaxAvg_0_or_Altitude_1", maxAvgOrAltitude);
		editor.commit();
	}

	public void setNwCompass(Boolean nwCompass) {

		editor.putBoolean("NW_N_NW__0__215_0_45__1", nwCompass);
		editor.commit();
	}

	public void setGpsFilter(Boolean gpsFilter) {

		editor.putBoolean("GPS_Filter", gpsFilter);
		editor.commit();
	}
	

}
