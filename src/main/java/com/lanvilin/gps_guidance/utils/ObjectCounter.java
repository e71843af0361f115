/*
 * Counts how often equal objects, by equals and hashCode, are added, and turns those counts into
 * results ordered from most to least frequent. Each result also carries the object's share of all
 * additions as a percentage. put updates the map and the running total, and count sorts the map
 * and reads both. count may be called again after more puts.
 */
package com.lanvilin.gps_guidance.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Used to count equal objects and return it's count and percentage from total number of added objects.
 *
 * @param <T> Object type.
 */
public class ObjectCounter<T> {

    private Map<T, Integer> objects = new LinkedHashMap<>();

    private int totalCount = 0;

    public void put(T obj) {
        // The total counts every call, repeats included, so the percentages across all results add
        // up to 100.
        totalCount++;
        if (objects.containsKey(obj)) {
            objects.put(obj, objects.get(obj) + 1);
        } else {
            objects.put(obj, 1);
        }
    }

    public Set<ObjectCounterResult> count() {
        // Replaces the field with a sorted copy. Keys first added by later puts go after the
        // sorted ones until the next count.
        objects = sortByValueDesc(objects);
        Set<ObjectCounterResult> result = new LinkedHashSet<>(objects.size());
        for (Map.Entry<T, Integer> entry : objects.entrySet()) {
            // Example: puts of a, a, b give a with count 2 and 66.67%, then b with count 1 and
            // 33.33%.
            result.add(new ObjectCounterResult(entry.getKey(), entry.getValue(), 100.0 * ((double) entry.getValue() / totalCount)));
        }
        return result;
    }

    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValueDesc(Map<K, V> map) {
        List<Map.Entry<K, V>> list =
                new LinkedList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                // Negating the comparison sorts the largest first. Collections.sort is stable, so
                // equal counts keep the map's current order.
                return -(o1.getValue()).compareTo(o2.getValue());
            }
        });

        Map<K, V> result = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    public class ObjectCounterResult {
        public final T obj;
        public final int count;
        public final double percentage;

        public ObjectCounterResult(T obj, int count, double percentage) {
            this.obj = obj;
            this.count = count;
            this.percentage = percentage;
        }

        @Override
        public String toString() {
            return String.format("{%s: count: %s, percentage: %.2f%%}", obj, count, percentage);
        }
    }

}
