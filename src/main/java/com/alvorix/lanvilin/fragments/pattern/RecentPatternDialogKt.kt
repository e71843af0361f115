package com.alvorix.lanvilin.fragments.pattern
