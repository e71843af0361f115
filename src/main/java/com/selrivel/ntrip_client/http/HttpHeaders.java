package com.selrivel.ntrip_client.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Набор Ntrip/HTTP-заголовков. Параметры некоторых запросов
 * содержат дублирующие заголовки, что не отображает
 * HashMap
 */
public class HttpHeaders {

    private final ArrayList<String> headerNames = new ArrayList<String>();
    private final ArrayList<String> headerValues = new ArrayList<String>();

    /**
     * Добавить заголовок
     * @param name ключ, если ключ null, то он не будет использоваться
     * @param value значение заголовка - не может быть null
     */
    public void add(String name, String value) {
        headerNames.add(name);
        headerValues.add(value);
    }

    /**
     * Задает заголовок, убирает дубликаты
     * @param name ключ, если ключ null, то он не будет использоваться
     * @param value значение заголовка - не может быть null
     */
    public void set(String name, String value) {
        remove(name);
        add(name, value);
    }

    /**
     * Удаляет заголовок
     * @param name ключ заголовка
     */
    public void remove(String name) {
        final Iterator<String> nameIterator = headerNames.iterator();
        final Iterator<String> valueIterator = headerValues.iterator();

        while (nameIterator.hasNext() && valueIterator.hasNext()) {
            String eName = nameIterator.next();
            valueIterator.next(); // просто счетчик

            if ((name == null && eName == null) || (name != null && name.equals(eName))) {
                nameIterator.remove();
                valueIterator.remove();
            }
        }
    }

    /**
     * Взять ключ по позиции в наборе, т.к. возможность иметь повторяющиеся ключи
     * @param position положение
     * @return значение ключа
     */
    public String getName(int position) {
        return headerNames.get(position);
    }

    /**
     * Взять значение по позиции в наборе, т.к. возможность иметь повторяющиеся ключи
     * @param position положение
     * @return значение
     */
    public String getValue(int position) {
        return headerValues.get(position);
    }

    /**
     * Взять значение по ключу
     * @param name имя ключа
     * @return значение ключа, при условии, что оно только одно
     */
    public String getValue(String name) {
        final int position = headerNames.indexOf(name);
        return position == -1 ? null : getValue(position);
    }

    /**
     * Количество заголовков
     * @return количество заголовков
     */
    public int size() {
        return headerNames.size();
    }

    /**
     * Возвращает интерпретацию заголовков в виде Map
     * @return неизменяемая мапа заголовков
     */
    public Map<String, List<String>> toMultiMap() {
        final Map<String, List<String>> result = new HashMap<String, List<String>>();

        int i = 0;
        for (String header : headerNames) {
            final List<String> values;
            if (result.containsKey(header)) {
                values = result.get(header);
            } else {
                values = new ArrayList<String>();
                result.put(header, values);
            }
            values.add(headerValues.get(i++));
        }

        return Collections.unmodifiableMap(result);
    }

    /**
     * Возвращает заголовки в виде строки
     * @return полученные заголовоки
     */
    public String toRequestString() {
        final Map<String, List<String>> multiMap = toMultiMap();
        final StringBuilder result = new StringBuilder();

        for (Map.Entry<String, List<String>> headers : multiMap.entrySet()) {
            final String key = headers.getKey();
            if (key != null) {
                result.append(key).append(": ");
            }

            final List<String> header = headers.getValue();
            result.append(header.get(0));

            for (int i = 1; i < header.size(); i++) {
                result.append(',').append(header.get(i));
            }
            result.append("\r\n");
        }

        return result.toString();
    }
}
