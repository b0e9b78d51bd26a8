/*
 * Holds an event name and serializes it as a JSON object keyed "event"; on JSONException the stack
 * trace prints and the object is still returned.
 */
package com.evlaria.ble.obfuscated;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEvent {
  public String eventName;
  public BaseEvent(String eventName) {
    this.eventName = eventName;
  }

  public JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("event", eventName);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }
}
