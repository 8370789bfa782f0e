// Stand-in for the analytics SDK's event name.
package com.zenvono.event;

public class EventName {

    private final String name;

    public EventName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
