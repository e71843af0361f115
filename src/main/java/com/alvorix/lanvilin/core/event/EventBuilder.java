/*
 * Turns an interface annotated with Event into a dynamic proxy whose methods do nothing but log an
 * event to an EventEndPoint. createEvent reads the Event value once and hands it, with the
 * endpoint, to a handler. Each call on the proxy first checks that the method's first parameter
 * accepts a Context. It then builds name/value pairs from the method's Action annotation and its
 * Property-annotated arguments, and calls either the bare or the parameterized logEvent. Calls
 * return null.
 */
package com.alvorix.lanvilin.core.event;

import android.content.Context;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class EventBuilder {

    private static final EventEndPoint DEFAULT_ENDPOINT = new DefaultEventEndPoint();

    /**
     * Uses the shared DefaultEventEndPoint instance, so every proxy built this way logs through
     * the same helper methods.
     */
    public static <T> T createEvent(Class<T> eventApiClass) {
        return createEvent(eventApiClass, DEFAULT_ENDPOINT);
    }

    /**
     * The Event check happens once, here. Method checks are deferred to each call, so a badly
     * shaped method fails only when it is invoked.
     */
    public static <T> T createEvent(Class<T> eventApiClass, EventEndPoint endPoint) {
        Event event = eventApiClass.getAnnotation(Event.class);
        if (event == null) {
            throw new IllegalArgumentException(eventApiClass.getName() +
                    " must be annotated with " + Event.class.getName());
        }
        // The proxy implements only the given interface and uses that interface's own class
        // loader.
        return (T) Proxy.newProxyInstance(eventApiClass.getClassLoader(),
                new Class<?>[]{eventApiClass},
                new EventHandler(event.value(), endPoint));
    }

    private static class EventHandler implements InvocationHandler {

        /**
         * Key under which the Action value is logged.
         */
        private static final String ACTION = "Action";
        private String eventName;
        private EventEndPoint endPoint;

        public EventHandler(String eventName, EventEndPoint endPoint) {
            this.eventName = eventName;
            this.endPoint = endPoint;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Class<?>[] types = method.getParameterTypes();
            // isAssignableFrom accepts Context or any supertype of it, so a first parameter
            // declared as Object also passes. A method with no parameters, or any other first
            // type, throws on every call.
            if (types.length == 0 || !types[0].isAssignableFrom(Context.class)) {
                throw new RuntimeException("First parameter must be Context in " +
                        proxy.getClass() + "#" + method.getName());
            }
            Action action = method.getAnnotation(Action.class);

            // Only a Context-only method without Action uses the bare logEvent. A Context-only
            // method with Action goes the parameterized way and sends just the Action pair.
            if (types.length == 1 && action == null) {
                endPoint.logEvent((Context) args[0], eventName);
            } else {
                List<Pair<String, Object>> parameters = new ArrayList<>();
                if (action != null) {
                    // When present, the Action pair is always the first element.
                    parameters.add(new Pair<String, Object>(ACTION, action.value()));
                }
                Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();
                // Starts at 1 to skip the Context. Arguments without Property are dropped:
                // m(Context c, @Property("id") int id, String note) called with (ctx, 5, "x") logs
                // only ("id", 5).
                for (int parameterIndex = 1; parameterIndex < parameterAnnotationsArray.length; parameterIndex++) {
                    Annotation[] parameterAnnotations = parameterAnnotationsArray[parameterIndex];
                    Object parameterValue = args[parameterIndex];
                    for (Annotation annotation : parameterAnnotations) {
                        if (annotation.annotationType() == Property.class) {
                            Property property = (Property) annotation;
                            // PropertyAdapter.class is the annotation default and means no
                            // adapter, so the raw argument is logged.
                            if (property.adapter() == PropertyAdapter.class) {
                                parameters.add(new Pair<>(property.value(), parameterValue));
                            } else {
                                // A new adapter is created reflectively on every call, so the
                                // adapter class needs an accessible no-arg constructor. Its
                                // convert result replaces the argument.
                                PropertyAdapter adapter = property.adapter().newInstance();
                                //noinspection unchecked
                                parameterValue = adapter.convert(parameterValue);
                                parameters.add(new Pair<>(property.value(), parameterValue));
                            }
                            // Stops at the first Property on this parameter; any later annotations
                            // are not examined.
                            break;
                        }
                    }
                }
                // Copied into an array to fit the varargs overload. With no Action and no Property
                // arguments, an empty array is sent.
                Pair<String, Object>[] parametersArray = new Pair[parameters.size()];
                for (int i = 0; i < parameters.size(); i++) {
                    parametersArray[i] = parameters.get(i);
                }

                endPoint.logEvent((Context) args[0], eventName, parametersArray);
            }
            return null;
        }
    }
}
