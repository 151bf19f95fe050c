package com.privotec.measuremap.adapter.base
