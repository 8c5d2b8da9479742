package com.zeus.core.impl.base;

public interface IService {
}
