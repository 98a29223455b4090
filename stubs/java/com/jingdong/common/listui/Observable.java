// Stand-in for the host app's list UI SDK: a small event bus routing values to subscribers by event name.
package com.jingdong.common.listui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Observable {
    public interface Action<T> {
        void call(T t);
    }

    private final Map<String, List<Action<?>>> actions = new LinkedHashMap<>();

    public Observable subscribe(String event, Action<?> action) {
        List<Action<?>> list = actions.get(event);
        if (list == null) actions.put(event, list = new ArrayList<>());
        list.add(action);
        return this;
    }

    /** Calls every action subscribed to {@code event} with {@code value}, on the caller's thread. */
    @SuppressWarnings("unchecked")
    public void emit(String event, Object value) {
        List<Action<?>> list = actions.get(event);
        if (list == null) return;
        for (Action<?> action : list) ((Action<Object>) action).call(value);
    }
}
