/*
 * Source kinds for a controller's data; their names also form part of receiver ids.
 */
package com.lanvilin.domain.entity.device

enum class EquipmentProviderType {
    INTERNAL,
    EXTERNAL_BT,
    EXTERNAL_SOCKET,
    AUTOSTEER,
    DEMO,
    DEMO_GPX,
    DEMO_SENSOR,
    ASB,
    ASB_L2,
    MOVING_ROVER,
    MOVING_BASE,
    MOCK,
    STEER_READY
}
