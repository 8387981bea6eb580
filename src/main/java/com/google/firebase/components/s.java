/*
 * Routes typed events to subscribed handlers, each run on the executor it was registered with.
 * Events published before a() is called wait in a queue. a() drains that queue once and switches
 * publish() to immediate dispatch. Handlers are matched by the event's exact type, not its
 * supertypes. The handler map and the queue are guarded by this object's lock, while dispatch runs
 * outside it.
 */
package com.google.firebase.components;

import androidx.annotation.u;

import b.a.d.o.a_2;
import b.a.d.o.b_2;
import b.a.d.o.c_2;
import b.a.d.o.d;

import com.google.android.gms.common.internal.b0;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class s implements d, c_2 {

  private final Executor c;
  // A map from event type to its handlers and their associated executors.
  @u("this")
  private final Map<Class<?>, ConcurrentHashMap<b_2<Object>, Executor>> a = new HashMap<>();
  /**
   * Pending events. The queue is non-null until a() runs; after that it stays null and publish()
   * dispatches directly.
   */
  @u("this")
  private Queue<a_2<?>> b = new ArrayDeque<>();

  s(Executor executor) {
    this.c = executor;
  }

  /**
   * Returns the live entry set of the type's concurrent map, so callers can iterate it after the
   * lock is released while subscriptions change.
   */
  private synchronized Set<Map.Entry<b_2<Object>, Executor>> b(
      a_2<?> event) {
    ConcurrentHashMap<b_2<Object>, Executor> handlersMap = a.get(event.getType());
    if (handlersMap == null) {
      return Collections.emptySet();
    }
    return handlersMap.entrySet();
  }

  void a() {
    Queue<a_2<?>> events = null;
    // Swapping the queue for null under the lock makes a second call a no-op and lets publishing
    // run unlocked.
    synchronized (this) {
      if (b != null) {
        events = b;
        b = null;
      }
    }
    if (events != null) {
      // Publish events outside the synchronized block
      for (a_2<?> event : events) {
        publish(event);
      }
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public void publish(a_2<?> event) {
    b0.checkNotNull(event);
    synchronized (this) {
      if (b != null) {
        b.add(event);
        return;
      }
    }

    for (Map.Entry<b_2<Object>, Executor> entry : b(event)) {
      entry.getValue().execute(() -> entry.getKey().handle((a_2<Object>) event));
    }
  }

  @Override
  public <T> void subscribe(Class<T> type, b_2<? super T> handler) {
    subscribe(type, this.c, handler);
  }

  @Override
  @SuppressWarnings("unchecked")
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, b_2<? super T> handler) {
    b0.checkNotNull(type);
    b0.checkNotNull(handler);
    b0.checkNotNull(executor);
    if (!a.containsKey(type)) {
      a.put(type, new ConcurrentHashMap<>());
    }

    // Subscribing the same handler again keeps one entry and replaces its executor.
    a.get(type).put((b_2<Object>) handler, executor);
  }

  @Override
  public synchronized <T> void unsubscribe(Class<T> type, b_2<? super T> handler) {
    b0.checkNotNull(type);
    b0.checkNotNull(handler);
    if (!a.containsKey(type)) {
      return;
    }

    ConcurrentHashMap<b_2<Object>, Executor> classEventsMap = a.get(type);
    classEventsMap.remove(handler);
    if (classEventsMap.isEmpty()) {
      a.remove(type);
    }
  }
}
