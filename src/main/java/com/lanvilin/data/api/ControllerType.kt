/*
 * Names the controller that a repository request is aimed at.
 */
package com.lanvilin.data.api

enum class ControllerType {
    DEFAULT, BASE, ROVER
}
