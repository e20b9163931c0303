// Stand-in for com.cobblemon.mod.common.api.reactive.SimpleObservable, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.api.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

// Subscribers get every value emitted after they subscribed, in subscription order.
public class SimpleObservable<T> {
    private final List<Consumer<T>> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(Consumer<T> handler) {
        subscribers.add(handler);
    }

    public void emit(T value) {
        for (Consumer<T> subscriber : subscribers) subscriber.accept(value);
    }
}
