/*
 * Holds a user's email and name, both required non-null strings with no defaults.
 */
package com.ixtevo.trading.data.model

data class UserInfo(
    val email: String,
    val name: String,
)
