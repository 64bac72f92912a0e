/*
 * Names what a file pick is for: a PDF document or a key file.
 */
package com.artifex.mupdflib;

enum Purpose {
    PickPDF,
    PickKeyFile
}
