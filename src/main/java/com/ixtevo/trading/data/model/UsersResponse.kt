/*
 * Wraps a list of managed users, which defaults to empty when none is given.
 */
package com.ixtevo.trading.data.model

data class UsersResponse(val users: List<ManagedUser> = emptyList())
