package com.lanvilin.task_manager.helpers.auto_complete;

/**
 * One entry of an auto complete list. Id -1 marks text typed by the user that is not stored yet.
 */
public class AutoCompleteData {

    private final int id;
    private final String name;

    public AutoCompleteData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
