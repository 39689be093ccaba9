package com.qg.easyfloat.enums

/**
 * Where a float goes when a drag ends (and which edge its slide animation uses): LEFT/RIGHT/TOP/
 * BOTTOM to that edge, the HORIZONTAL and VERTICAL kinds to the nearer edge on that axis, DEFAULT
 * stays where it is dropped. The AUTO_ and RESULT_ kinds snap alike.
 */
enum class SidePattern {
    DEFAULT,
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    AUTO_HORIZONTAL,
    AUTO_VERTICAL,
    RESULT_LEFT,
    RESULT_RIGHT,
    RESULT_TOP,
    RESULT_BOTTOM,
    RESULT_HORIZONTAL,
    RESULT_VERTICAL
}
