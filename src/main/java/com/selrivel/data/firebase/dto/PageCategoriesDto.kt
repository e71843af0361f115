/*
 * Holds page category names as a plain list of strings.
 */
package com.selrivel.data.firebase.dto

data class PageCategoriesDto(val items: List<String> = emptyList())
