package com.privotec.measuremap.database.model
