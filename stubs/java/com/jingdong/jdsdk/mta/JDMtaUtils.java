// Stand-in for the host app's SDK: the analytics reporter. Keeps every event in memory and prints one line each.
package com.jingdong.jdsdk.mta;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JDMtaUtils {
    /** One sent event: type "click", "exposure" or "pv"; params is the event's JSON parameter text ("" for a pv). */
    public static class Event {
        public final String type, eventId, eventParam, pageId, pageParam, params;

        Event(String type, String eventId, String eventParam, String pageId, String pageParam, String params) {
            this.type = type;
            this.eventId = eventId;
            this.eventParam = eventParam;
            this.pageId = pageId;
            this.pageParam = pageParam;
            this.params = params;
        }

        @Override
        public String toString() {
            return type + " " + eventId + " page=" + pageId + "/" + pageParam + " " + params;
        }
    }

    private static final List<Event> events = new ArrayList<>();

    public static void sendClickDataWithExt(Context context, String eventId, String eventParam, String pageId,
                                            String pageParam, String ext) {
        record(new Event("click", eventId, eventParam, pageId, pageParam, ext));
    }

    /** nextPageName and map are not kept. */
    public static void sendExposureDataWithExt(Context context, String eventId, String eventParam, String pageId,
                                               String pageParam, String nextPageName, String ext, Map<String, String> map) {
        record(new Event("exposure", eventId, eventParam, pageId, pageParam, ext));
    }

    public static void sendPagePv(Context context, String pageId) {
        record(new Event("pv", "", "", pageId, "", ""));
    }

    /** The events sent so far, oldest first. */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized void clear() {
        events.clear();
    }

    private static synchronized void record(Event event) {
        events.add(event);
        System.out.println("[mta] " + event);
    }
}
