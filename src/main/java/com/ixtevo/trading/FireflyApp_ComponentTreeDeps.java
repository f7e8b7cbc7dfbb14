/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.ixtevo.trading;

public final class FireflyApp_ComponentTreeDeps {
}
