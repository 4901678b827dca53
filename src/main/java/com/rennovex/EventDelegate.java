/*
 * Receives app events and their string parameters passed on from EventsHelper.
 */
package com.rennovex;

import java.util.Map;

interface EventDelegate {
  void onEvent(String eventName, Map<String, String> params);
}
