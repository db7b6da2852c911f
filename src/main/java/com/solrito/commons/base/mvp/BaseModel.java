/*
 * Empty interface that declares no methods; it serves only as a type.
 */
package com.solrito.commons.base.mvp;

public interface BaseModel {
}
