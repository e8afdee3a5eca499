package com.quabevik.appstore.domain;

import java.io.Serializable;

/** A home slide (no member is read anywhere). */
public class HomeSlide implements Serializable {
}
