/*
 * An immutable pair of integer coordinates, x and y.
 */
package com.solleza.framework.utils

class Position(val x: Int, val y: Int)
