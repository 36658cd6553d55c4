package com.novell.services.licensing.snapins.imanage;
