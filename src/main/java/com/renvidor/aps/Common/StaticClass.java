package com.renvidor.aps.Common;

public class StaticClass
{
    public static String WEB_API =
            "http://api.appbackend.example/api/";
}
