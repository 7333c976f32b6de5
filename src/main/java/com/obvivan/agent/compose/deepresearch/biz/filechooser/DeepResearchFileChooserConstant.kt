/*
 * Intent extra keys and upload method codes that the request activity reads in handleMethod.
 */
package com.obvivan.agent.compose.deepresearch.biz.filechooser

const val KEY_FILE_UPLOAD_METHOD = "file_upload_method"
const val KEY_FILE_UPLOAD_METHOD_CAMERA = 0x1
const val KEY_FILE_UPLOAD_METHOD_PHOTO = 0x2
const val KEY_FILE_UPLOAD_METHOD_FILE = 0x3
const val KEY_FILE_TYPES = "file_type"
