/*
 * Checked exception type that declares no fields or constructors of its own.
 */
package com.privaria.zuimei;

public final class ShareException extends Exception
{

}
