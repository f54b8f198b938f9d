/*
 * Holds a list of SingleGame entries, empty until filled.
 */
package com.calvetec.messengerpro.data.model.games

class GamesResult(var games: ArrayList<SingleGame> = ArrayList())
