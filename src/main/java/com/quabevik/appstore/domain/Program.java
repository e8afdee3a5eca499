package com.quabevik.appstore.domain;

/** The video program a message points at (only tested for null). */
public class Program {
}
