package com.calldorado.util;

/**
 * Marks that ripple backgrounds are available (made before one is set, API 21 on).
 */
public class RippleConfig {
}
