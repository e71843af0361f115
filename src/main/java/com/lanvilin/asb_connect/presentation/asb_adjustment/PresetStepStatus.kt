package com.lanvilin.asb_connect.presentation.asb_adjustment

/**
 * Drives the save button label and whether save and create-new are enabled.
 */
enum class PresetStepStatus{
    LOADED, // поле было заполнено при открытии окна. Кнопка сохранить - не активна
    SET, // поле сохранено. сохранить - актив
    REPLACE_AND_SET, // поле изменено на из записанного на прошивке, который отличается от текущего. сохранить актив. "заменить и сохранить"
    SAVE_AND_SET, // сохранить с измененными полями пользователем. сохранить - актив. "сохранить и записать"
    ERROR, // ошибка, сохранить не активна

}
