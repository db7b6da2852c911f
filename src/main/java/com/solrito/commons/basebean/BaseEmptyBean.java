package com.solrito.commons.basebean;

import java.io.Serializable;

/**
 * 功能 空实体类
 *
 */

public class BaseEmptyBean implements Serializable {
}
