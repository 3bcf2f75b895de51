package com.google.android.gms.analytics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' HitBuilders, which no registry here serves: each builder gives
 * its hit's fields, in the order they were set.
 */
public class HitBuilders
{
    public static class AppViewBuilder
    {
        public Map<String, String> build()
        {
            return Collections.singletonMap("type", "screenview");
        }
    }

    public static class EventBuilder
    {
        private final Map<String, String> m_Fields = new LinkedHashMap<String, String>(Collections.singletonMap("type", "event"));

        /**
         * Setters return void here, where the library's return the builder for chaining.
         */
        public void setCategory(String category)
        {
            m_Fields.put("category", category);
        }

        public void setAction(String action)
        {
            m_Fields.put("action", action);
        }

        public void setLabel(String label)
        {
            m_Fields.put("label", label);
        }

        public Map<String, String> build()
        {
            return m_Fields;
        }
    }
}
