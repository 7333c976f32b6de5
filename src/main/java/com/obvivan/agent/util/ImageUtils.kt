package com.obvivan.agent.util

class ImageUtils
