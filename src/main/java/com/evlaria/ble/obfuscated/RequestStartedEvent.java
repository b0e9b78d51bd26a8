/*
 * Records the start of a request: the constructor stamps the current wall-clock time, state, name
 * and an optional payload, and toJson nests these under "requestStarted" next to the event type.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.ShineProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestStartedEvent extends BaseEvent {
  public String eventType;
  public JSONObject payload;
  public long startTime;
  public ShineProfile.State state;
  public String mName;

  public RequestStartedEvent(String eventType, ShineProfile.State state, String name, JSONObject... payload) {
    super(eventType);
    this.eventType = eventType;
    this.startTime = System.currentTimeMillis();
    this.state = state;
    mName = name;
    // Only the first varargs element is kept; with none given, payload stays null.
    if (payload != null && payload.length > 0) {
      this.payload = payload[0];
    }
  }

  @Override
  public JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("event", eventType);
      JSONObject eventData = new JSONObject();
      // milliseconds to seconds
      double timestamp = (double) startTime;
      // Example: a startTime of 1500 ms gives a timestamp of 1.5 seconds, kept fractional by the
      // double division.
      timestamp = timestamp * 1.0 / 1000.0;
      eventData.put("timestamp", timestamp);
      eventData.put("state", state);
      eventData.put("name", mName);
      eventData.put("value", payload);
      jsonObject.put("requestStarted", eventData);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

}
