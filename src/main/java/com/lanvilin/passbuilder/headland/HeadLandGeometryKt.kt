package com.lanvilin.passbuilder.headland
