/*
 * Serializable pair of a balance string and a nullable CardArea list.
 */
package com.solrito.commons.bean

import java.io.Serializable

data class CardBalance(
        var balance: String? = "",
        var cardArea: List<CardArea>? = null
) : Serializable
